/*
 * On a list item click, copies the chosen Program's slug and title into the shared application
 * object and starts MovieListActivity.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProgramItemClickListener implements AdapterView.OnItemClickListener {
  final ProgramListActivity activity;

  ProgramItemClickListener(ProgramListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Requires the list's adapter to return Program items, as ProgramListAdapter does; any other
    // item type throws ClassCastException.
    Program program = (Program)parent.getAdapter().getItem(position);

    String programSlug = program.getSlug();
    String programTitle = program.getTitle();
    
    TVzoneApplication tvzone = (TVzoneApplication)activity.getApplicationContext();
    tvzone.setSubscriptionPlan(programSlug);
    tvzone.setProgramTitle(programTitle);
    tvzone.setUserName("shows");

    Intent intent = new Intent(activity.getApplicationContext(), MovieListActivity.class);
    activity.startActivity(intent);
    
  }
}
