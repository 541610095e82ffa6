/*
 * A user record in which only point can change.
 */
package com.qualavia.common.model

class User(val userId: Long,
           val nickName: String?,
           var point: Int,
           val locale: String?,
           val profileUrls: List<String>?)
