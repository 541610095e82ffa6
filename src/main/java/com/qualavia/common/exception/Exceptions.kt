/*
 * RuntimeException types that wrap a cause so handlers can tell failures apart by class; the last
 * one carries only a fixed message.
 */
package com.qualavia.common.exception

class FindBackPressureException(original: Throwable) : RuntimeException(original)

class FindBackPressureClickException(original: Throwable) : RuntimeException(original)

class ValidationFailException(cause: Throwable) : RuntimeException(cause)

class ValidationSuccessExeption : RuntimeException("purchase validated")
