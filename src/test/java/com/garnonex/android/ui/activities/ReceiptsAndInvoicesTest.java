/*
 * Exercises the receipts history and the invoices list against reservations seeded in the stub
 * backend for a logged-in user. Both lists load asynchronously and are polled with Host.until, and
 * a tapped row must open DocumentViewerActivity through Host.startNext. Tickets load their page
 * with the session token in an Authorization header, while invoices carry it in the URL. The test
 * fetches the ticket page itself to check what the server returns. The invoice download goes
 * through ProfileSteps, which stands in for the system DownloadManager. That flow ends with the
 * app offering to open the saved PDF.
 */
package com.garnonex.android.ui.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.ListView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.net.ParkingKong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.ui.activities.ProfileSteps.shows;
import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 34 (receipts history, its sort tabs, the ticket page) and 35 (invoices, viewed and downloaded). */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsAndInvoicesTest {

    @Test
    public void historyIsSortedByDateOrTypeAndOpensTheTicketOfACarThatWentIn() throws Exception {
        Backend.User u = Steps.user("history@example.com");
        // Two reservations with different ages and different values, one a day old and one three
        // days old, give the history two rows to sort and tap.
        Backend.Res left = Host.backend().addReservation(u, 1, "rotation", LocalDateTime.now().minusDays(1), 1, 1, 6.0);
        Backend.Res never = Host.backend().addReservation(u, 2, "rotation", LocalDateTime.now().minusDays(3), 0, 0, 0);
        final HistorialActivity screen = Robolectric.buildActivity(HistorialActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list_view_history);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && shows(list, "Parking Sagrada Familia");
            }
        });
        // The default order puts the one-day-old reservation ahead of the three-day-old one.
        assertEquals(Arrays.asList(left.id, never.id), ids(list)); // newest first
        screen.findViewById(R.id.tv_historial_comprobante).performClick();
        // The type tab reverses the order for this pair, and the date tab restores it.
        assertEquals(Arrays.asList(never.id, left.id), ids(list)); // tickets before receipts
        screen.findViewById(R.id.tv_historial_fecha).performClick();
        assertEquals(Arrays.asList(left.id, never.id), ids(list));

        // Tapping the three-day-old row shows the not-available toast and opens no viewer.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(screen.getString(R.string.no_disponible), ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(0), 0, 0);
        DocumentViewerActivity ticket = Host.startNext(DocumentViewerActivity.class);
        WebView web = (WebView) ticket.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/console/index.php/api2/ticket/" + left.id + "?format=html"));
        // The web view must send the session token as an Authorization header, not in the URL.
        assertEquals(ParkingKong.getSessionToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // what the web view gets from the server with that header
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Authorization", ParkingKong.getSessionToken());
        try (InputStream in = c.getInputStream()) {
            // A Scanner delimited by the start-of-input pattern returns the whole stream as one
            // token, so the full page is read as one string.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("Ticket " + left.id));
        }
    }

    @Test
    public void invoiceIsListedShownAndDownloadedWithTheSessionToken() throws Exception {
        Backend.User u = Steps.user("invoices@example.com");
        Host.backend().addReservation(u, 3, "rotation", LocalDateTime.now().minusDays(2), 1, 1, 7.5);
        String number = null;
        // Picks the invoice created for this user; if several match, the last one wins, and with
        // none the number stays null.
        for (Backend.Invoice i : Host.backend().invoices()) if (i.userId == u.id) number = i.number;
        final CustomerInvoicesActivity screen = Robolectric.buildActivity(CustomerInvoicesActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list_view_history);
        // A final copy of the number for the anonymous Callable below, since number itself is
        // reassigned in the loop.
        final String shown = number;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(list, shown);
            }
        });
        list.performItemClick(list.getChildAt(0), 0, 0);
        DocumentViewerActivity viewer = Host.startNext(DocumentViewerActivity.class);
        String url = shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl();
        // Unlike the ticket, the invoice URL carries the session token as the t query parameter.
        assertTrue(url, url.endsWith("/console/index.php/api2/invoice/" + number + "?t=" + ParkingKong.getSessionToken()));

        viewer.findViewById(R.id.layout_download).performClick();
        assertEquals(viewer.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = ProfileSteps.lastRequest(dm);
        // The download request must also carry the token as an Authorization header, since the
        // download service fetches the file on its own.
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Authorization", ParkingKong.getSessionToken())));
        File file = ProfileSteps.download(dm);
        // ISO-8859-1 maps each byte to one char, so the binary file decodes without loss before
        // checking the PDF signature.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // After the completion broadcast the viewer asks to open the saved file, naming it in the
        // dialog text.
        assertEquals(viewer.getString(R.string.open_downloaded_file_dialog_message, file.getName()), Steps.alertText());
        Steps.confirm();
        Intent pdf = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        // Reads row ids straight from the adapter's items, which must be Reservation objects, so
        // order is checked without rendered views.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((Reservation) list.getAdapter().getItem(i)).getId());
        return ids;
    }
}
