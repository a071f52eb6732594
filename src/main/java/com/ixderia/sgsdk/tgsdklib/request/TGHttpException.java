/*
 * Carries a reply failure as an IOException whose message reads "title : message".
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.io.IOException;

public class TGHttpException  extends IOException {
    public TGHttpException(String title,String message) {
        super(title+" : "+message);
    }
}
