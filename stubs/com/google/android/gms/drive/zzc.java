// Stand-in (outside games library): handle on a snapshot's contents, type only
package com.google.android.gms.drive;

public class zzc {
}
