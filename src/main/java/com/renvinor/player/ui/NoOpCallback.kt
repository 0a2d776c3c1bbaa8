/*
 * A callback that does nothing, for callers that require a completion function.
 */
package com.renvinor.player.ui

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
