// Stand-in for the Matisse picker library (not served): the image loader its picking grid
// would draw thumbnails with; the stand-in picker has no grid, so it has nothing to do.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
