package com.qualavia.common.model

/** point: the user's balance after the purchase was credited. */
class PointValidationResponse(val point: Int)
