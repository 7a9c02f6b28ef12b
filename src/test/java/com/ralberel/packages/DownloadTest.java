/*
 * Runs every download mode of the Downloads page against the base class's local server and checks
 * what each mode leaves on external storage and which dialog it shows. The download helper taps a
 * list element's button and waits for an AlertDialog whose message starts with that mode's text.
 * For the skin and mod modes the test then clicks the positive button and checks the activity it
 * starts. All modes run in order in one test and share the launched activity and the storage. The
 * server is stopped only at the end, so the last download fails.
 */
package com.ralberel.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ralberel.packages.activity.ActivityMain;
import com.ralberel.packages.items.NavItem;
import com.ralberel.packages.util.Variables;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Downloads of the shipped Downloads page, each mode from its list element's button. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestBase {

    /**
     * Root of the emulated external storage; every expected path below is resolved against it.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /** Taps the button of the list element with the title and waits for the dialog whose message starts so. */
    private static AlertDialog download(ActivityMain main, String title, String message) {
        // The button is searched for inside the title view's parent, so it must sit in the same
        // parent view as the title text.
        View item = (View) find(page(main), title).getParent();
        item.findViewById(R.id.button).performClick();
        // The download finishes later, so this polls. Matching the start of the message keeps an
        // older dialog, or one without a message view, from ending the wait.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && text != null && text.getText().toString().startsWith(message);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachModeLandsItsFileAndShowsItsDialog() throws Exception {
        // The storage is marked mounted before launch, because the downloads write under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Seeds options.txt with a standard skin, so the skin download's rewrite of
        // game_skintypefull can be checked below.
        File options = new File(storage, "games/com.mojang/minecraftpe/options.txt");
        options.getParentFile().mkdirs();
        Files.writeString(options.toPath(), "mp_username:Steve\ngame_skintypefull:Standard_Steve\n");
        ActivityMain main = launch();
        // The shipped Downloads elements name port 8000; that port is swapped for the server's
        // real port, so each download reaches it.
        String page = Variables.navItemMap.get("Downloads").getElements().replace("127.0.0.1:8000", "127.0.0.1:" + server.getAddress().getPort());
        main.openNavigationFragment(new NavItem("Downloads", page));
        openPage(main, "Downloads");

        AlertDialog skin = download(main, "Green skin", main.getString(R.string.skin_dialog_description));
        assertTrue(new File(storage, "games/com.mojang/minecraftpe/skins/skin.png").isFile());
        // Only the skin type value changes, from Standard_Steve to Standard_Custom; the username
        // line stays as seeded.
        assertEquals("mp_username:Steve\ngame_skintypefull:Standard_Custom\n", Files.readString(options.toPath()));
        // The skin dialog's positive button opens the game's store page.
        skin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.mojang.minecraftpe", shadowOf(main).getNextStartedActivity().getDataString());

        download(main, "Flat world", main.getString(R.string.map_dialog_description));
        // A map lands as a world folder named after the element title, and that title is written
        // into levelname.txt.
        assertEquals("Flat world", Files.readString(new File(storage, "games/com.mojang/minecraftWorlds/Flat world/levelname.txt").toPath()));

        AlertDialog mod = download(main, "Day mod", main.getString(R.string.mod_dialog_description));
        // The mod dialog's positive button sends the import action, with a data URI whose path
        // must be an existing file.
        mod.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent importScript = shadowOf(main).getNextStartedActivity();
        assertEquals("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT", importScript.getAction());
        assertTrue(new File(importScript.getData().getPath()).isFile());

        // A plain file goes to the Download folder, and its dialog message starts with Path
        // followed by that folder.
        download(main, "Read me", "Path " + new File(storage, "Download"));
        assertTrue(new File(storage, "Download/readme.txt").isFile());

        // With the server stopped, the same download fails, and its dialog message then starts
        // with the exception class name.
        server.stop(0);
        download(main, "Read me", "java.net.ConnectException");
    }
}
