package com.talviren.ttzclib.entity.usercenter

/** [addTime]: seconds, as text. */
class UserCenterMegResp(val title: String = "", val content: String = "", val addTime: String = "0")
