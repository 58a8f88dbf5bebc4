/*
 * Tests the repo screen against a local HTTP server that maps each request path onto the
 * stubs/repo folder and answers 404 with no body for anything missing. Setup wipes the folders,
 * waits for MainActivity to make them, then starts the server. openRepo writes config.cfg pointing
 * at the server's port before building the screen, and teardown stops the server. The tests cover
 * the default config, downloading package.list, showing its contents, and downloading and
 * unpacking the mod so that libgPatching reports its version.
 */
package com.SyteNor.cocmodbox;

import static com.SyteNor.cocmodbox.TestDevice.BOX;
import static com.SyteNor.cocmodbox.TestDevice.click;
import static com.SyteNor.cocmodbox.TestDevice.read;
import static com.SyteNor.cocmodbox.TestDevice.waitUntil;
import static com.SyteNor.cocmodbox.TestDevice.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The repo jobs against stubs/repo, served on a free loopback port as a static file server serves it. */
@RunWith(RobolectricTestRunner.class)
public class repoManagerTest {

	HttpServer server;

	@Before
	public void serveTheRepo() throws Exception {
		TestDevice.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil("app folders", () -> new File(BOX + "/lib").isDirectory() && new File(BOX + "/repo").isDirectory());

		// Port 0 lets the system choose any free port; getAddress later reports the one chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File("stubs/repo", exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// A length of -1 tells the server that no body follows, which covers both 404s and
			// empty files.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopTheServer() {
		server.stop(0);
	}

	repoManager openRepo() throws Exception {
		// Written before the build, so the screen finds this address instead of writing the
		// default one.
		write(BOX + "/config.cfg", "server_ip = http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return Robolectric.buildActivity(repoManager.class).setup().get();
	}

	@Test
	public void openingWithoutConfigWritesTheDefaultServer() throws Exception {
		repoManager activity = Robolectric.buildActivity(repoManager.class).setup().get();
		// The default address is taken from the written file, the text after " = ", so the test
		// needs no fixed value.
		String serverIp = read(BOX + "/config.cfg").split(" = ")[1];
		assertEquals("Repo address : " + serverIp, activity.findPreference("repo_adr").getTitle());
	}

	@Test
	public void checkForUpdateDownloadsTheRepoFile() throws Exception {
		repoManager activity = openRepo();
		click(activity, "update_check");
		// The progress dialog is taken right after the tap, before the download can dismiss it.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil("package.list downloaded", () -> read("stubs/repo/sources/package.list").equals(read(BOX + "/repo/package.list")));
		waitUntil("progress dismissed", () -> {
			// The looper is idled on each poll so that a dismissal queued on the main thread can
			// run.
			shadowOf(Looper.getMainLooper()).idle();
			return !progress.isShowing();
		});
	}

	@Test
	public void showRepoInfoReadsThePackageList() throws Exception {
		repoManager activity = openRepo();
		click(activity, "update_show");
		// Without package.list the job shows "Repo file not found !"; once the served list is
		// copied in, the info is read from it.
		assertTrue(message().startsWith("Repo file not found !"));

		write(BOX + "/repo/package.list", read("stubs/repo/sources/package.list"));
		click(activity, "update_show");
		assertTrue(message().contains("Mod for clash version : 7.1.1\nVersion modder : 2.0"));
	}

	@Test
	public void downloadUnpacksTheModIntoLib() throws Exception {
		repoManager activity = openRepo();
		click(activity, "noos_download");
		assertTrue(message().startsWith("Repo file not found !"));

		write(BOX + "/repo/package.list", read("stubs/repo/sources/package.list"));
		click(activity, "noos_download");
		// Unpacking counts as done when stock.so exists and the downloaded zip is gone.
		waitUntil("mod unpacked", () -> new File(BOX + "/lib/stock.so").isFile() && !new File(BOX + "/lib/outofsync.zip").exists());
		assertTrue(read(BOX + "/lib/mod.so").startsWith("placeholder for the modded"));
		// Idling lets tasks queued by the download finish before libgPatching reads the version.
		shadowOf(Looper.getMainLooper()).idle();

		libgPatching libg = Robolectric.buildActivity(libgPatching.class).setup().get();
		assertEquals("Mod status : [VERSION : 2.0]", libg.findPreference("noos_status").getTitle());
	}

	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}
}
