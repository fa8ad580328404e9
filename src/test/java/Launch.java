/*
 * Drives the app under Robolectric from system properties. It reaches one screen, either through a
 * host intent or by launching and tapping. It can then tap a list row, and it lets requests
 * settle. Last, it prints every shown non-empty text depth-first and renders the window into a PNG
 * under target.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatra.plugin.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does and shows one screen: the home screen; with -Dtap=button1,
 * button2 or button3 the screen that button opens, and with -Drow=N also the row N that is
 * tapped there; with -Dopen=<activity class> -Dentry=<url> the screen a host opens with those
 * extras. Prints the texts on the screen and writes target/<screen>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends Screens {
	/**
	 * Native graphics mode is needed so that drawing the decor view puts real pixels into the
	 * bitmap.
	 */
	@Test
	public void run() throws Exception {
		Activity screen;
		String open = System.getProperty("open");
		if (open != null) {
			screen = start(hostIntent(open, System.getProperty("entry")));
		} else {
			screen = launch();
			String tap = System.getProperty("tap");
			if (tap != null) {
				// The tap value is an id name resolved at run time, so any id declared in the
				// package can be tapped, not only the three buttons.
				screen.findViewById(screen.getResources().getIdentifier(tap, "id",
						screen.getPackageName())).performClick();
				screen = follow(screen);
			}
		}
		settle();
		String row = System.getProperty("row");
		if (row != null) {
			ListView rows = list(screen).getRefreshableView();
			// Row numbers count from the first data row: header views are skipped, so -Drow=0 taps
			// the first entry.
			rows.performItemClick(null, rows.getHeaderViewsCount() + Integer.parseInt(row), 0);
			screen = follow(screen);
			settle();
		}
		View decor = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getName());
		print(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		File png = new File("target", screen.getClass().getSimpleName() + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + png);
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is hidden, so a hidden subtree is
		// skipped as a whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
