/*
 * Pairs a store productId with a fixed point count.
 */
package com.qualavia.common.model

class Product(val productId: String, val point: Int)
