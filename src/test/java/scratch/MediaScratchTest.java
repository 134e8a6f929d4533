package scratch;
import android.content.*; import android.database.Cursor; import android.net.Uri; import android.provider.MediaStore;
import android.graphics.*; import java.io.*;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.*;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class MediaScratchTest {
  @Test public void roundTrip() throws Exception {
    Robolectric.setupContentProvider(app.stubs.MediaStoreProvider.class, MediaStore.AUTHORITY);
    Context c = RuntimeEnvironment.getApplication();
    ContentResolver r = c.getContentResolver();
    ContentValues v = new ContentValues(); v.put("_display_name", "a.png"); v.put("mime_type", "image/png");
    Uri u = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    System.out.println("URI " + u);
    Bitmap b = Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888); b.eraseColor(Color.RED);
    OutputStream o = r.openOutputStream(u); b.compress(Bitmap.CompressFormat.PNG, 100, o); o.close();
    Bitmap back = BitmapFactory.decodeStream(r.openInputStream(u));
    assertEquals(7, back.getHeight()); assertEquals(Color.RED, back.getPixel(2, 2));
    Cursor cur = r.query(u, new String[]{"_display_name", "_id"}, null, null, null);
    assertTrue(cur.moveToFirst()); assertEquals("a.png", cur.getString(0));
    assertEquals("image/png", r.getType(u));
    assertEquals(1, r.delete(u, null, null));
    // fonts + resources
    assertNotNull(Typeface.createFromAsset(c.getAssets(), "fonts/arialbd.ttf"));
    int id = c.getResources().getIdentifier("sixpack_28", "drawable", c.getPackageName());
    assertTrue(id != 0);
    Bitmap s = BitmapFactory.decodeResource(c.getResources(), id);
    System.out.println("sticker " + s.getWidth() + "x" + s.getHeight() + " " + Integer.toHexString(s.getPixel(0, 15)) + " " + Integer.toHexString(s.getPixel(15, 0)));
    assertEquals(0xffff5722, c.getResources().getColor(0x7f050278));
    Uri f = androidx.core.content.FileProvider.getUriForFile(c, "com.norberel.menabsmaker.fileprovider", new File(new File(c.getCacheDir(), "temp"), "x.png"));
    System.out.println("FP " + f);
    Uri f2 = androidx.core.content.FileProvider.getUriForFile(c, "com.norberel.menabsmaker.fileprovider", new File(c.getExternalFilesDir(null), "y.jpg"));
    System.out.println("FP2 " + f2);
    assertNotNull(android.view.animation.AnimationUtils.loadAnimation(c, com.norberel.menabsmaker.R.anim.slide_up));
  }
}
