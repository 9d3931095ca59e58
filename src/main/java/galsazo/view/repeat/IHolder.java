/*
 * Holder contract: build its view, report section-relative and whole-adapter positions.
 */
package galsazo.view.repeat;

import android.view.View;
import android.view.ViewGroup;

public interface IHolder {

    View onCreateView(ViewGroup parent);

    /**
     * @return 返回holder在{@link Adapter}中的index
     */
    int getPosition();

    int getAdapterPosition();
}
