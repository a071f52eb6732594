/*
 * Holds one danmu and serializes it to the same JSON shape setData parses. time is a millisecond
 * offset from playback start. type 0 is a parsed item, 1 a newly sent one, and 2 one drawn with an
 * outline or parsed with an "s" key.
 */
package com.pelnotra.tgsdklib.widget;

import org.json.JSONObject;

public class DanmuItem {
    private String text;
    private long time;
    private String size;
    private String pool;
    private String color;
    private int type = 0;
    private long seq;

    public DanmuItem() {
    }

    /**
     * The parameter order differs from the "p" string order time,pool,size,color,seq, so callers
     * must map each field to its place.
     */
    public DanmuItem(String text, long time, String pool, String size, String color, long seq) {
        this.text = text;
        this.time = time;
        this.pool = pool;
        this.size = size;
        this.color = color;
        this.seq = seq;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setTime(long j) {
        this.time = j;
    }

    public void setText(String str) {
        this.text = str;
    }

    public String getText() {
        return this.text;
    }

    public void setSize(String str) {
        this.size = str;
    }

    public long getTime() {
        return this.time;
    }

    public void resetPool() {
        this.pool = "0";
    }

    public String getSize() {
        return this.size;
    }

    public String getColor() {
        return this.color;
    }

    public void setGreenColor() {
        this.color = "00ff00";
    }

    public void resetSeq() {
        this.seq = 0;
    }

    /**
     * Builds the JSON by concatenation, the text quoted as a JSON string. Types 1 and 2 add an "s"
     * field with the type number: text "hi", time 300, pool and size "0", color 00ff00, seq 0 and
     * type 1 give {"m":"hi","p":"300,0,0,00ff00,0","s":"1"}.
     */
    public String toString() {
        switch (this.getType()) {
            case 0:
            default:
                return "{\"m\":" + JSONObject.quote(this.text) + ",\"p\":\"" + this.time + "," + this.pool + "," + this.size + "," + this.color + "," + this.seq + "\"}";
            case 1:
            case 2:
                return "{\"m\":" + JSONObject.quote(this.text) + ",\"p\":\"" + this.time + "," + this.pool + "," + this.size + "," + this.color + "," + this.seq + "\",\"s\":\"" + String.valueOf(this.type) + "\"}";
        }
    }
}
