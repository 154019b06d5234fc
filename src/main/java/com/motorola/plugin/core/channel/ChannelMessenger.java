/*
 * Abstract class with an empty body; it declares no members.
 */
package com.motorola.plugin.core.channel;

public abstract class ChannelMessenger {
}
