// Stand-in for the Smaato SDK (com.smaato.sdk): marks a class whose objects the injector builds.
package com.smaato.sdk.inject;

public @interface Component {
}
