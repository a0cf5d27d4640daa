/*
 * Runnable tied to a ProgramListActivity; its run method does nothing.
 */
package in.co.evsanix.tvonthemove;

class ProgramListEmptyRunnable implements Runnable {
  final ProgramListActivity activity;

  ProgramListEmptyRunnable(ProgramListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
   
  }
}
