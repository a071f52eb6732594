// Stand-in (outside games library): connection to the services, type only
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
