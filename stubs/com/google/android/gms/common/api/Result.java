// Stand-in (outside games library): outcome of a service call
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
