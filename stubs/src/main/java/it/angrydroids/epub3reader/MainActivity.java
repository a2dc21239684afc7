// Stand-in for the epub3reader library's reader screen: a plain EPUB reader (spine chapters in a WebView, previous/next).
package it.angrydroids.epub3reader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens the EPUB file named by the "ebook_name" extra and shows its spine documents one at a time.
 */
public class MainActivity extends Activity {

    private final List<String> chapters = new ArrayList<>();
    private ZipFile book;
    private int current;
    private WebView page;
    private TextView position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        page = new WebView(this);
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        Button previous = new Button(this);
        previous.setText("<");
        position = new TextView(this);
        position.setGravity(android.view.Gravity.CENTER);
        Button next = new Button(this);
        next.setText(">");
        bar.addView(previous);
        bar.addView(position, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(next);
        root.addView(bar);
        setContentView(root);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current + 1);
            }
        });
        String path = getIntent().getStringExtra("ebook_name");
        try {
            book = new ZipFile(path);
            readSpine();
            show(0);
        } catch (Exception e) {
            page.loadData("<p>This book could not be opened.</p>", "text/html", "UTF-8");
            position.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (book != null) book.close();
        } catch (IOException ignored) {
        }
    }

    private void show(int index) {
        if (index < 0 || index >= chapters.size()) return;
        try {
            String name = chapters.get(index);
            String html = read(name);
            page.loadDataWithBaseURL("file:///" + name, html, "text/html", "UTF-8", null);
            current = index;
            position.setText((index + 1) + " / " + chapters.size());
        } catch (IOException ignored) {
        }
    }

    /** container.xml names the package file; its manifest maps ids to files, its spine gives the order. */
    private void readSpine() throws Exception {
        String opf = attribute(read("META-INF/container.xml"), "rootfile", "full-path").get(0);
        String base = opf.contains("/") ? opf.substring(0, opf.lastIndexOf('/') + 1) : "";
        String content = read(opf);
        Map<String, String> files = new HashMap<>();
        XmlPullParser parser = parser(content);
        List<String> order = new ArrayList<>();
        for (int t = parser.getEventType(); t != XmlPullParser.END_DOCUMENT; t = parser.next()) {
            if (t != XmlPullParser.START_TAG) continue;
            if ("item".equals(parser.getName())) {
                files.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
            } else if ("itemref".equals(parser.getName())) {
                order.add(parser.getAttributeValue(null, "idref"));
            }
        }
        for (String id : order) {
            String href = files.get(id);
            if (href != null) chapters.add(base + href);
        }
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));
        return parser;
    }

    private static List<String> attribute(String xml, String tag, String name) throws Exception {
        List<String> values = new ArrayList<>();
        XmlPullParser parser = parser(xml);
        for (int t = parser.getEventType(); t != XmlPullParser.END_DOCUMENT; t = parser.next()) {
            if (t == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                values.add(parser.getAttributeValue(null, name));
            }
        }
        return values;
    }

    private String read(String name) throws IOException {
        ZipEntry entry = book.getEntry(name);
        if (entry == null) throw new IOException("missing " + name);
        InputStream in = book.getInputStream(entry);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
