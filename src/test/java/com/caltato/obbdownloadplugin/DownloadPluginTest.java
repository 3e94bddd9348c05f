/*
 * Exercises DownloadPlugin's statics against a running game activity. Each test mounts the card
 * and starts OverrideUnityPlayerNativeActivity, may record an expansion URL and size in an
 * APKExpansionPolicy as a license answer would, then plays Android's part for the download
 * service: binding, delivering the start command and running the main looper. Results are read
 * from responseCode, progress and isDone, from the expansion file on external storage and from the
 * length recorded in preferences. Covers a good download and a repeat request, a CRC failure, an
 * unreadable URL, the checks made before any service starts, free space and the watchdog alarm.
 */
package com.caltato.obbdownloadplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.caltato.licensing.ApplicationChecker;
import com.caltato.unityandroidaccessor.OverrideUnityPlayerNativeActivity;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.licensing.APKExpansionPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadPluginTest {
	private Application app;
	private OverrideUnityPlayerNativeActivity game;

	@Before
	public void startGame() {
		app = RuntimeEnvironment.getApplication();
		// The card is mounted before setup, so the activity and every test start from a mounted
		// card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = Robolectric.buildActivity(OverrideUnityPlayerNativeActivity.class).setup().get();
	}

	/** Records a URL and size in the policy, as only a licensed answer would. */
	private void licenseAnswerNames(String url, long size) {
		APKExpansionPolicy policy = new APKExpansionPolicy(game, ApplicationChecker.getObfuscator(game));
		// Index 0 is the main expansion file, the one getExpansionFileSize(0) reports; index 1 is
		// left unset.
		policy.setExpansionURL(0, url);
		policy.setExpansionFileSize(0, size);
	}

	/** A zip of one entry, stored uncompressed; a damaged one has a byte of its data changed. */
	private File zip(boolean damaged) throws IOException {
		File file = new File(app.getCacheDir(), "source.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			// Level 0 leaves the entry's bytes in the file as written, so the damage step can find
			// them as text.
			out.setLevel(0);
			out.putNextEntry(new ZipEntry("stage.txt"));
			out.write("expansion data".getBytes(StandardCharsets.US_ASCII));
		}
		if (damaged) {
			byte[] data = Files.readAllBytes(file.toPath());
			// ISO-8859-1 maps each byte to one char, so a string index is also the byte offset in
			// the file.
			String text = new String(data, StandardCharsets.ISO_8859_1);
			// Turns the first 'e' of the data into 'E': the file keeps its length but no longer
			// matches the entry's recorded CRC-32, which is what validation checks.
			data[text.indexOf("expansion data")] = 'E';
			Files.write(file.toPath(), data);
		}
		return file;
	}

	/** The game's script calls requestDownload and polls isDone; the test does Android's part. */
	private ServiceController<DownloaderServiceImpl> download() throws Exception {
		// The service is created but not started, and its binder is registered so that the
		// plugin's bindService connects to this same instance.
		ServiceController<DownloaderServiceImpl> service = Robolectric.buildService(DownloaderServiceImpl.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DownloaderServiceImpl.class), service.get().onBind(null));
		DownloadPlugin.requestDownload();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloaderServiceImpl.class.getName(), started.getComponent().getClassName());
		// requestDownload only asked for a start; delivering the recorded intent with start id 1
		// is what runs the service.
		service.get().onStartCommand(started, 0, 1);
		assertTrue(DownloadPlugin.isServiceRunning());
		// done once the plugin's thread has let go of its client
		await(() -> DownloadPlugin.isDone && DownloadPlugin.checkDownloadError() == DownloadPlugin.NO_ERROR);
		shadowOf(app).clearStartedServices(); // Robolectric records the bind as a start too
		return service;
	}

	/**
	 * Polls for up to 10 s, idling the main looper on each round because the client's Handler runs
	 * there; the final assert fails the test on timeout.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void downloadsValidatesAndRecordsTheExpansionFile() throws Exception {
		File source = zip(false);
		licenseAnswerNames(source.toURI().toString(), source.length());
		ServiceController<DownloaderServiceImpl> service = download();
		assertEquals(DownloadPlugin.NO_ERROR, DownloadPlugin.responseCode);
		assertEquals(DownloadPlugin.MAX_PROGRESS_VALUE, DownloadPlugin.progress);
		File file = new File(DownloadPlugin.getExpansionFilePath());
		// The file URL is copied byte for byte, so the delivered file and its recorded length both
		// equal the source's length.
		assertEquals(source.length(), file.length());
		assertEquals(file.length(), Helpers.getFileLength());
		assertTrue(DownloadPlugin.expansionFilesDelivered());
		assertEquals(source.length(), DownloadPlugin.getExpansionFileSize(0));
		// No size was recorded for index 1, so it reads as 0.
		assertEquals(0, DownloadPlugin.getExpansionFileSize(1));
		service.destroy();
		assertFalse(DownloadPlugin.isServiceRunning());

		// With the file present at its recorded length no service is needed: isDone is set at once
		// and no start is recorded.
		DownloadPlugin.requestDownload();
		assertTrue(DownloadPlugin.isDone);
		assertEquals(DownloadPlugin.NO_ERROR, DownloadPlugin.responseCode);
		assertNull(shadowOf(app).getNextStartedService());

		assertTrue(DownloadPlugin.deleteExpansionFile());
		assertFalse(file.exists());
		// Deleting also removes the "FileLength" preference, so a later check cannot match a stale
		// length.
		assertFalse(Helpers.getSharedPreferences(game).contains("FileLength"));
	}

	@Test
	public void aDamagedZipFailsItsCrcCheckAndIsDeleted() throws Exception {
		File source = zip(true);
		licenseAnswerNames(source.toURI().toString(), source.length());
		// download() waits only for isDone with checkDownloadError at NO_ERROR, yet responseCode
		// still carries the CRC failure checked below.
		download().destroy();
		assertEquals(DownloadPlugin.CRC_NOT_MATCH_ERROR, DownloadPlugin.responseCode);
		assertFalse(new File(DownloadPlugin.getExpansionFilePath()).exists());
	}

	@Test
	public void anUnreadableUrlIsADownloadError() throws Exception {
		// missing.zip is never written, so reading that URL fails and the plugin reports
		// DOWNLOAD_ERROR.
		licenseAnswerNames(new File(app.getCacheDir(), "missing.zip").toURI().toString(), 100);
		download().destroy();
		assertEquals(DownloadPlugin.DOWNLOAD_ERROR, DownloadPlugin.responseCode);
	}

	@Test
	public void checksBeforeTheServiceStarts() {
		// No license answer was recorded, so there is no URL: the request ends at once with
		// FETCH_URL_ERROR.
		DownloadPlugin.requestDownload();
		assertTrue(DownloadPlugin.isDone);
		assertEquals(DownloadPlugin.FETCH_URL_ERROR, DownloadPlugin.responseCode);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(DownloadPlugin.checkSDCardMount());
		DownloadPlugin.requestDownload();
		// The URL is still missing, yet the code is now SD_NOMOUNT_ERROR, so the mount check
		// decides before the URL check, and no service is started.
		assertEquals(DownloadPlugin.SD_NOMOUNT_ERROR, DownloadPlugin.responseCode);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void sdCardCapacityIsCheckedAgainstTheFreeBlocks() {
		// The path gets 100 blocks with 10 free and 10 available: 9 blocks' worth passes and 10
		// blocks' worth fails, so the free space must exceed the size asked for.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		assertTrue(DownloadPlugin.checkSDCardCapacity(9 * ShadowStatFs.BLOCK_SIZE));
		assertFalse(DownloadPlugin.checkSDCardCapacity(10 * ShadowStatFs.BLOCK_SIZE));
	}

	@Test
	public void theWatchdogAlarmRestartsTheService() throws Exception {
		// Port 0 takes any free port, with a backlog of 1 and on loopback only.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// a server that never answers keeps the download going
			licenseAnswerNames("http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/", 100);
			ServiceController<DownloaderServiceImpl> service = Robolectric.buildService(DownloaderServiceImpl.class).create();
			service.get().onStartCommand(new Intent(app, DownloaderServiceImpl.class), 0, 1);
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
			// Starting the service schedules its watchdog alarm, whose PendingIntent is aimed at
			// AlarmReceiver.
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

			// Firing delivers the alarm's broadcast; once the looper runs it, the receiver starts
			// the service again because no expansion file exists yet.
			alarms.fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(DownloaderServiceImpl.class.getName(),
					shadowOf(app).getNextStartedService().getComponent().getClassName());
			// Closing the server makes the waiting request fail, after which the service stops
			// itself.
			server.close();
			await(() -> shadowOf(service.get()).isStoppedBySelf());
		}
	}
}
