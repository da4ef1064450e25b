package com.talviren.ttzclib.entity.gamek3

/** The answer to a bet; the app reads nothing from it. */
class K3PlayGameResponce
