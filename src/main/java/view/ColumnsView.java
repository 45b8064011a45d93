/*
 * Callback pair that reports a loaded raw column list or a failure.
 */
package view;

import java.util.List;

public interface ColumnsView {
    void onColumnsLoaded(List columns);

    void onColumnsFailed();
}
