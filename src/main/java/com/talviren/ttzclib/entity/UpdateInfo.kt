package com.talviren.ttzclib.entity

/** The newest app version; [is_must]: installed versions up to it must update. */
class UpdateInfo(val versionCode: Int = 0, val versionName: String = "", val android_download: String = "", val is_must: Int = 0)
