package com.talviren.commonlib.weight.recycleview.multitype

/** A row of a list with several row kinds. */
interface MultiType
