// Stand-in for the Smaato SDK (com.smaato.sdk): a state machine, here only the type that is looked
// up by class.
package com.smaato.sdk.core.util;

public class StateMachine<E, S> {
}
