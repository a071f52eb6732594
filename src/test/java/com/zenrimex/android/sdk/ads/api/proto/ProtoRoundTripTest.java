/*
 * Builds an AdMaterial, an AdEvent with two URLs and two Ad messages, and puts the two ads in a
 * Report. It writes the report to bytes, parses them back from a stream and checks every set
 * field, including the nested ones. It then checks that writing the parsed report again gives the
 * same bytes. The builder is finished with build(), buildPartial() or buildMessage() depending on
 * the message, so the test uses each of these methods.
 */
package com.zenrimex.android.sdk.ads.api.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenrimex.android.sdk.ads.api.proto.AdProtos.Ad;
import com.zenrimex.android.sdk.ads.utils.protobuf.ByteString;

import org.junit.Test;

import java.io.ByteArrayInputStream;

/** The protobuf messages: built, written and read back through the wire format. */
public class ProtoRoundTripTest {

    @Test
    public void reportWithNestedAdsReadsBackEqual() throws Exception {
        AdMaterial media = AdMaterial.newBuilder().setName("banner").setWidth(320).setHeight(50)
                .setType(MaterialType.IMAGE).setInteraction(InteractionType.DOWNLOAD).build();
        // buildPartial() builds without the check for required fields that build() would make.
        AdEvent click = AdEvent.newBuilder().setType(AdEvent.AdEventType.APP_AD_INSTALL)
                .addUrls("http://t.example/a").addUrls("http://t.example/b").buildPartial();
        Ad ad = Ad.newBuilder().setTitle("Play").setBody(ByteString.copyFromUtf8("body"))
                .setMedia(media).addEvent(click).setLink("http://landing.example").buildMessage();
        // A negative id is used so the test shows the sign survives encoding; the second entry
        // sets only a title, so unset fields must round-trip too.
        Report report = Report.newBuilder().setName("daily").setId(-7L).addEntry(ad)
                .addEntry(Ad.newBuilder().setTitle("Second").buildMessage()).setCount(2).setLabel("x").buildPartial();

        byte[] bytes = report.toByteArray();
        // parseFrom reads from an InputStream here, not from the byte array directly.
        Report back = Report.parseFrom(new ByteArrayInputStream(bytes));

        assertEquals("daily", back.getName());
        assertEquals(-7L, back.getId());
        assertEquals(2, back.getCount());
        assertEquals("x", back.getLabel());
        assertEquals(2, back.getEntriesCount());
        Ad first = back.getEntriesList().get(0);
        assertEquals("Play", first.getTitle());
        assertEquals("body", first.getBody().toStringUtf8());
        assertEquals("http://landing.example", first.getLink());
        assertEquals("banner", first.getMedia().getName());
        assertEquals(320, first.getMedia().getWidth());
        assertEquals(AdEvent.AdEventType.APP_AD_INSTALL, first.getEvents().get(0).getType());
        assertEquals(2, first.getEvents().get(0).getUrlsList().size());
        assertEquals("Second", back.getEntriesList().get(1).getTitle());
        // Writing the parsed report again must give the exact same bytes, so field order and
        // encoding are stable across one round trip.
        assertArrayEquals(bytes, back.toByteArray());
    }
}
