/*
 * Robolectric tests of DownloadService and of the download folder purge. The first test inserts
 * records holding a URL, the expected MD5 and a URL to report success to, then starts the service
 * once for each record id. It then checks the saved file's digest, the success report, the install
 * intent, and that the record failing its check stores nothing. The second test sets the stored
 * purge time in preferences to show the folder is emptied only once a day has passed.
 */
package com.altavel.adsdk;

import static com.altavel.adsdk.SdkTestSupport.count;
import static com.altavel.adsdk.SdkTestSupport.waitFor;
import static com.altavel.adsdk.SdkTestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.altavel.adsdk.utils.DatabaseUtils;
import com.altavel.adsdk.utils.MD5;
import com.altavel.adsdk.utils.Record;
import com.altavel.adsdk.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	static final String APK = "http://static.adserver.example/files/app.apk";

	AdServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		// Resets SDK state using the external download folder that the service writes into.
		SdkTestSupport.reset(new File(Environment.getExternalStorageDirectory(), "adsdk/download"));
		server = AdServer.startAndPoint();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the new row id, which start() passes to the service.
	 */
	long record(String url, String md5, String downsucc) {
		Record record = new Record();
		record.setUrl(url);
		record.setApkmd5(md5);
		record.setDownsucc(downsucc + "@@");
		return DatabaseUtils.insertRecord(app, record);
	}

	void start(long id) {
		Intent intent = new Intent(app, DownloadService.class).putExtra("action", "b").putExtra("id", id);
		// create() and then startCommand run the service the way the system would for one start.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void downloadsChecksRecordsReportsAndOffersToInstall() throws Exception {
		byte[] served = Files.readAllBytes(server.dataFile("altavel/app.apk").toPath());
		// The extra query makes this a separate download. The test expects this checksum not to
		// match the served bytes, so the record is refused.
		long bad = record(APK + "?copy=2", "0123456789abcdef0123456789abcdef", "http://track.adserver.example/baddownsucc");
		long good = record(APK, MD5.getMD5(served), "http://track.adserver.example/downsucc");
		start(bad);
		start(good);
		// A file path is stored only for a download that passed its check, so this waits for the
		// good record's download to be accepted.
		waitFor(() -> DatabaseUtils.getRecordById(app, good).getFilePath() != null);

		File apk = new File(DatabaseUtils.getRecordById(app, good).getFilePath());
		assertTrue(apk.getPath().startsWith(DownloadService.DL_PATH));
		assertEquals(MD5.getMD5(served), MD5.getMD5(Files.readAllBytes(apk.toPath())));
		waitForRequest(server, "track.adserver.example /downsucc");
		// The install prompt is started as an activity, so it is read from the application's
		// started-activity queue.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// Each start has its own worker, so the refused copy may still be on disk for a moment.
		waitFor(() -> new File(DownloadService.DL_PATH).list().length == 1);
		// The refused record keeps no path and its success report is never sent.
		assertNull(DatabaseUtils.getRecordById(app, bad).getFilePath());
		assertEquals(0, count(server, "track.adserver.example /baddownsucc"));
	}

	@Test
	public void thePurgeEmptiesTheDownloadFolderOnceADay() throws Exception {
		File dir = new File(DownloadService.DL_PATH);
		File old = new File(dir, "old.apk");
		dir.mkdirs();
		Files.write(old.toPath(), new byte[] { 1 });
		// The first call keeps the file.
		Utils.DeleteDownLoadContentFileByTimeInterval(app);
		assertTrue(old.exists());
		// 86400000 ms is 24 hours; subtracting another 1000 ms puts the last purge one day and one
		// second ago.
		app.getSharedPreferences("adsdk_prefs", 0).edit()
				.putLong("del_dir_time", System.currentTimeMillis() - 86400000L - 1000).commit();
		Utils.DeleteDownLoadContentFileByTimeInterval(app);
		assertFalse(old.exists());
		// The purge removes the folder's contents but keeps the folder itself.
		assertTrue(dir.isDirectory());
		Files.write(old.toPath(), new byte[] { 1 });
		// Called again right after a purge, it keeps the new file, so the next purge waits another
		// day.
		Utils.DeleteDownLoadContentFileByTimeInterval(app);
		assertTrue(old.exists());
	}
}
