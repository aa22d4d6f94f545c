package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NcObject;

/**
 * Java handle of a native GL texture, used as a map's render target (MineMap.setRenderTarget)
 * and as the mask of a MaskDrawer. Only the native side creates and fills it.
 */
public class Texture extends NcObject {
}
