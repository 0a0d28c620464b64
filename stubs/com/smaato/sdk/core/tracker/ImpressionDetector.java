// Stand-in for the Smaato SDK (com.smaato.sdk): an impression detector, here only the type that is
// looked up by class.
package com.smaato.sdk.core.tracker;

public class ImpressionDetector {
}
