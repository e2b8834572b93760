/*
 * Inherits all of EventReceiver's behaviour and its shared static flags unchanged.
 */
package jp.ne.belsania.bluelightfilter.fref.receiver;

public class EventReceiverReplaced extends EventReceiver {}
