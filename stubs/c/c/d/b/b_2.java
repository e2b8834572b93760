// Stand-in for Firebase's dynamic link data (hidden name c.c.d.b.b_2): the link is read with a().
package c.c.d.b;

import android.net.Uri;

public class b_2 {
    private final Uri link;

    public b_2(Uri link) {
        this.link = link;
    }

    public Uri a() {
        return link;
    }
}
