/*
 * A callback that receives the index of a selected item.
 */
package ai.dordevik.anurasdk.output.wheel;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
