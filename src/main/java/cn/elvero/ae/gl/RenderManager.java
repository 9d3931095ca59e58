package cn.elvero.ae.gl;

import android.view.Surface;

import cn.elvero.ae.core.ExportEncoder;

/**
 * Owns the export renderer of one export and hands out its decoder surface and renderer.
 */
public class RenderManager {
    private int width;
    private int height;
    private ExportGLRender exportGLRender;

    public RenderManager(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @param surfaceName 1 = main video surface
     */
    public ExportGLRender createExportGLRender(int surfaceName, ExportEncoder exportEncoder) {
        exportGLRender = new ExportGLRender(width, height, surfaceName, exportEncoder);
        return exportGLRender;
    }

    /**
     * The surface the export decoder renders into; set once waitGLCreate returned.
     */
    public Surface getMainSurface() {
        return exportGLRender != null ? exportGLRender.getMainSurface() : null;
    }

    public GLRender getRender() {
        return exportGLRender != null ? exportGLRender.getRender() : null;
    }
}
