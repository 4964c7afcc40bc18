/*
 * Hides Draw's shareLoadLayout, shows the save-success toast from resources and re-enables the
 * ib_save button; it touches views, so it must run on the UI thread.
 */
package ellenix.apps.glitter_paint;

import android.view.View;
import android.widget.Toast;

class SaveSuccessRunnable implements Runnable {
	
	final Draw draw;
	
	SaveSuccessRunnable(Draw draw) {
		this.draw = draw;
	}
	
	@Override
	public void run() {  
	    draw.shareLoadLayout.setVisibility(View.GONE);
	    Toast.makeText(draw.getApplicationContext(), draw.getResources().getString(R.string.dialog_Save_success), Toast.LENGTH_SHORT).show();
	    
	    draw.findViewById(R.id.ib_save).setEnabled(true);
	}
}
