package cn.elvero.ae.gl;

import java.io.IOException;

/**
 * Makes the renderer of a type. The shader sources are read from the assets, so MediaUtils must
 * have a context.
 */
public class RenderFactory {

    public enum RenderType {
        renderTypeNone, renderTypePicture
    }

    public static GLRender createRender(RenderType type) throws IOException {
        if (type == RenderType.renderTypePicture) {
            return new PictureRender();
        }
        return new NoneRender();
    }
}
