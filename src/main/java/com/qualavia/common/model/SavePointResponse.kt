package com.qualavia.common.model

/** point: the user's balance after the points were added. */
class SavePointResponse(val point: Int)
