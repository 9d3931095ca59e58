package galsazo.view.repeat;

/**
 * Description: Adapter class for operating rv of footer views
 */

public abstract class FooterAdapter<FH extends FooterHolder> extends AbsHolderAdapter<FH> {


    private static final int DEFAULT_FOOTER_HOLDER_TYPE = Integer.MAX_VALUE;

    @Override
    public final int getAdapterPosition(int position) {
        return getAdapter().getFooterAdapterPosition(position);
    }

    /**
     * Adapter.isFooter recognises only Integer.MAX_VALUE, so an override returning another type
     * stops these holders being created as footers.
     */
    @Override
    public int getHolderType(int position) {
        //Note:Int.MaxValue is default view type
        return DEFAULT_FOOTER_HOLDER_TYPE;
    }
}
