/*
 * Checks which ApiSubscriber callbacks fire, and in what order, for answers from the
 * BackendServer: a value, an empty body, a 400, a 503 and a dropped connection. record subscribes
 * an ApiSubscriber that logs each callback into calls and returns that list for the assertion.
 */
package com.qualavia.common.api

import com.qualavia.common.model.AddOpenChat
import com.qualavia.roulette.AppTest
import com.qualavia.stubs.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.adapter.rxjava.HttpException
import rx.Observable

class ApiSubscriberTest : AppTest() {
    private val calls = mutableListOf<String>()
    private val service get() = ApiClient.ApiProvider.getService()

    /**
     * calls is read right after subscribe with no idle(), so this relies on the callbacks running
     * on the test's thread during subscribe.
     */
    private fun <T> record(observable: Observable<T>): List<String> {
        observable.subscribe(object : ApiSubscriber<T>() {
            override fun onSuccess(t: T) { calls += "success" }
            override fun onCompleted() { calls += "completed" }
            // super runs before the entry is logged, so finding unhandled after client in the list
            // shows onUnhandledHttpError is called once onClientError has returned, not from
            // inside it.
            override fun onClientError(e: HttpException) = super.onClientError(e).also { calls += "client ${e.code()}" }
            override fun onServerError(e: HttpException) = super.onServerError(e).also { calls += "server ${e.code()}" }
            override fun onUnhandledHttpError(e: HttpException) = super.onUnhandledHttpError(e).also { calls += "unhandled" }
            override fun onFailure(e: Throwable) { calls += "failure" }
        })
        return calls
    }

    @Test
    fun valueGoesToOnSuccessThenOnCompleted() {
        assertEquals(listOf("success", "completed"), record(service.user))
    }

    @Test
    fun voidBodyReachesOnlyOnCompleted() {
        // A body-less answer skips onSuccess and reaches only onCompleted.
        assertEquals(listOf("completed"), record(service.consumePoint(1)))
    }

    @Test
    fun clientErrorGoesToOnClientErrorThenUnhandled() {
        // One point more than the balance: at a balance of 30 this asks for 31, and the server
        // answers 400.
        assertEquals(listOf("client 400", "unhandled"), record(service.consumePoint(me.point + 1)))
    }

    @Test
    fun serverErrorGoesToOnServerErrorThenUnhandled() {
        me.blocked = true
        assertEquals(listOf("server 503", "unhandled"), record(service.createOpenChat(AddOpenChat("#a", "en", null, null, "t"))))
    }

    @Test
    fun connectionFailureGoesToOnFailure() {
        // The finally restarts the server on the same port, because backend lives in the companion
        // and every later test in the sandbox calls it.
        backend.stop()
        try {
            assertEquals(listOf("failure"), record(service.user))
        } finally {
            backend = BackendServer.start(port)
        }
    }
}
