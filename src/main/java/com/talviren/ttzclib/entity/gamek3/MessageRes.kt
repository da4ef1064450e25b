package com.talviren.ttzclib.entity.gamek3

/** A message shown at start. */
class MessageRes(val content: String = "")
