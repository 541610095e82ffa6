/*
 * Wraps one EventType; StarPlus is the only type defined.
 */
package com.qualavia.common.model

class Event(val type: EventType?) {
    enum class EventType { StarPlus }
}
