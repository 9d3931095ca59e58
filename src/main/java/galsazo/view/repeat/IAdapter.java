/*
 * Splits items into headers, normal views and footers, each with its own create, bind, type and
 * count methods, plus conversions between section-relative and whole-list positions and
 * isHeader/isFooter checks.
 */
package galsazo.view.repeat;

public interface IAdapter<VH extends ViewHolder> {

    VH onCreateViewHolder(int viewType);

    void onBindViewHolder(VH holder, int position);

    int getViewType(int position);

    int getViewCount();

    HeaderHolder onCreateHeaderHolder(int viewType);

    void onBindHeaderHolder(HeaderHolder holder, int position);

    int getHeaderType(int position);

    int getHeaderCount();

    FooterHolder onCreateFooterHolder(int viewType);

    void onBindFooterHolder(FooterHolder holder, int position);

    int getFooterType(int position);

    int getFooterCount();

    /**
     * Relative means the index inside its own section; adapter position means the index in the
     * whole list.
     */
    int getFooterAdapterPosition(int relative);

    int getFooterRelativePosition(int position);

    int getHeaderAdapterPosition(int relative);

    int getHeaderRelativePosition(int position);

    int getViewAdapterPosition(int relative);

    int getViewRelativePosition(int adapterPosition);

    boolean isHeader(int position);

    boolean isFooter(int position);
}
