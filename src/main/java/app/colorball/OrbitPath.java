/*
 * Describes a rounded-rectangle loop and maps a phase in 0..1 to a point on it. initAnchors
 * derives eight segment lengths, alternating quarter-circle corners (even indices) and straight
 * sides (odd indices), plus the four corner centres. positionAt shifts and wraps the phase and
 * walks the segments forward when clockwise, backward otherwise, to find the segment holding the
 * point. pointOnSegment places the point on that arc or side, and rotatePoint turns it about the
 * centre. The derived lengths and centres are computed once, in the constructor.
 */
package app.colorball;

/** 轨道路径模型，定义圆角矩形路径，包含位置计算。 */
public class OrbitPath {
    /** 色球路径的中心点 */
    public float centerX, centerY;

    /** 角落的圆角半径 */
    public float cornerRadius;

    /** 色球路径的宽（上下边） */
    public float width;

    /** 色球路径的高（左右边） */
    public float height;

    /**
     * Angle in radians that rotatePoint applies about (centerX, centerY) to every computed point.
     */
    public double rotation;

    /** 路径的总长度，8 段路径长度之和。 */
    public double totalLength;

    // 四个圆角的圆心
    public float[][] anchorPoints = new float[4][2];

    /** 相位偏移 0-1（用于错开同方向球），每色球不同 */
    public float phaseShift;

    /**
     * 路径方向 1=顺时针（默认）, -1 = 逆时针。
     */
    public float direction = 1.0f;

    /** 路径段的长度，角点为 ½π·cornerRadius，边为边长减去 2cornerRadius。 */
    public double[] segmentLengths = new double[8];

    /**
     * 构造函数
     *
     * @param centerX 中心X坐标
     * @param centerY 中心Y坐标
     * @param cornerRadius 角点圆角半径
     * @param width 宽度
     * @param height 高度
     * @param rotation 旋转角度（弧度为单位）
     * @param phaseShift 相位偏移
     * @param direction 方向（1=顺时针，-1=逆时针）
     */
    public OrbitPath(float centerX, float centerY, float cornerRadius,
                     float width, float height,
                     double rotation,
                     float phaseShift, float direction) {
        this.centerX = centerX;
        this.centerY = centerY;

        this.cornerRadius = cornerRadius;
        this.width = width;
        this.height = height;

        this.rotation = rotation;
        this.phaseShift = phaseShift;
        this.direction = direction;

        // The lengths and corner centres come from the fields stored above; later changes to
        // width, height, cornerRadius or the centre do not refresh them.
        initAnchors();
    }

    /** 初始化锚点和段长度 */
    private void initAnchors() {
        // Segment order: 0 top-left corner, 1 top side, 2 top-right, 3 right side, 4 bottom-right,
        // 5 bottom, 6 bottom-left, 7 left side. Width 200, height 300, radius 20 give four 31.42
        // arcs plus sides 160, 260, 160, 260, about 965.7 in total.
        totalLength = 0;
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) { // 角落
                segmentLengths[i] = cornerRadius * Math.PI / 2; // 圆角圆弧
            } else { // 边
                if (i == 1 || i == 5) { // 上下边
                    segmentLengths[i] = width - 2 * cornerRadius;
                } else { // 左右边
                    segmentLengths[i] = height - 2 * cornerRadius;
                }
            }
            totalLength += segmentLengths[i];
        }

        // 初始化锚点：四个圆角的圆心
        anchorPoints[0][0] = centerX - width / 2 + cornerRadius;  // 左上角
        anchorPoints[0][1] = centerY - height / 2 + cornerRadius;

        anchorPoints[1][0] = centerX + width / 2 - cornerRadius;  // 右上角
        anchorPoints[1][1] = centerY - height / 2 + cornerRadius;

        anchorPoints[2][0] = centerX + width / 2 - cornerRadius;  // 右下角
        anchorPoints[2][1] = centerY + height / 2 - cornerRadius;

        anchorPoints[3][0] = centerX - width / 2 + cornerRadius;  // 左下角
        anchorPoints[3][1] = centerY + height / 2 - cornerRadius;
    }

    /**
     * 计算路径段上的点。
     *
     * @param segment 段索引（0-7）
     * @param distance 在段上的距离
     * @return 点坐标
     */
    private float[] pointOnSegment(int segment, double distance) {
        float[] point = new float[2];
        // distance is what remains to the segment's end along the walk positionAt takes, so t is 1
        // on entering the segment and 0 on leaving it.
        double t = distance / segmentLengths[segment];

        if (segment % 2 == 0) { // 角落（圆弧）
            // For clockwise corner 0, t = 1 gives the leftmost point of the circle and t = 0 the
            // topmost, so the ball runs left then up into the top side; the counterclockwise
            // formulas swap sin and cos to run each arc the other way.
            double angle = t * Math.PI / 2; // 90度
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float centreX, centreY;
            switch (segment) {
                case 0: // 左上角
                    if (direction == 1.0f) { // 顺时针
                        centreX = anchorPoints[0][0];
                        centreY = anchorPoints[0][1];
                        point[0] = centreX - sin * cornerRadius;
                        point[1] = centreY - cos * cornerRadius;
                    } else { // 逆时针
                        centreX = anchorPoints[0][0];
                        centreY = anchorPoints[0][1];
                        point[0] = centreX - cos * cornerRadius;
                        point[1] = centreY - sin * cornerRadius;
                    }
                    break;
                case 2: { // 右上角
                    if (direction == 1.0f) { // 顺时针
                        centreX = anchorPoints[1][0];
                        centreY = anchorPoints[1][1];
                        point[0] = centreX + cos * cornerRadius;
                        point[1] = centreY - sin * cornerRadius;
                    } else { // 逆时针
                        centreX = anchorPoints[1][0];
                        centreY = anchorPoints[1][1];
                        point[0] = centreX + sin * cornerRadius;
                        point[1] = centreY - cos * cornerRadius;
                    }
                    break;
                }
                case 4: { // 右下角
                    if (direction == 1.0f) { // 顺时针
                        centreX = anchorPoints[2][0];
                        centreY = anchorPoints[2][1];
                        point[0] = centreX + sin * cornerRadius;
                        point[1] = centreY + cos * cornerRadius;
                    } else { // 逆时针
                        centreX = anchorPoints[2][0];
                        centreY = anchorPoints[2][1];
                        point[0] = centreX + cos * cornerRadius;
                        point[1] = centreY + sin * cornerRadius;
                    }
                    break;
                }
                case 6: { // 左下角
                    if (direction == 1.0f) { // 顺时针
                        centreX = anchorPoints[3][0];
                        centreY = anchorPoints[3][1];
                        point[0] = centreX - cos * cornerRadius;
                        point[1] = centreY + sin * cornerRadius;
                    } else { // 逆时针
                        centreX = anchorPoints[3][0];
                        centreY = anchorPoints[3][1];
                        point[0] = centreX - sin * cornerRadius;
                        point[1] = centreY + cos * cornerRadius;
                    }
                    break;
                }
            }
        } else { // 边（直线）
            // 根据方向调整插值比例：逆时针直接使用 t，否则使用 1 - t
            if (direction != -1.0f) {
                t = 1.0 - t;
            }
            // Each side's endpoints are where the adjoining corner circles meet it. Clockwise, t
            // is now the fraction walked, moving from (x1, y1) to (x2, y2); counterclockwise, it
            // moves from (x2, y2) back to (x1, y1).
            float x1, y1, x2, y2;

            switch (segment) {
                case 1: { // 上边
                    x1 = anchorPoints[0][0];
                    y1 = anchorPoints[0][1] - cornerRadius;
                    x2 = anchorPoints[1][0];
                    y2 = anchorPoints[1][1] - cornerRadius;
                    lerpInto(x1, y1, x2, y2, (float) t, point);
                    break;
                }
                case 3: { // 右边
                    x1 = anchorPoints[1][0] + cornerRadius;
                    y1 = anchorPoints[1][1];
                    x2 = anchorPoints[2][0] + cornerRadius;
                    y2 = anchorPoints[2][1];
                    lerpInto(x1, y1, x2, y2, (float)t, point);
                    break;
                }
                case 5: { // 下边
                    x1 = anchorPoints[2][0];
                    y1 = anchorPoints[2][1] + cornerRadius;
                    x2 = anchorPoints[3][0];
                    y2 = anchorPoints[3][1] + cornerRadius;
                    lerpInto(x1, y1, x2, y2, (float)t, point);
                    break;
                }
                case 7: { // 左边
                    x1 = anchorPoints[3][0] - cornerRadius;
                    y1 = anchorPoints[3][1];
                    x2 = anchorPoints[0][0] - cornerRadius;
                    y2 = anchorPoints[0][1];
                    lerpInto(x1, y1, x2, y2, (float)t, point);
                    break;
                }
            }
        }

        return point;
    }

    /** 复用点数组的插值辅助方法，避免创建新数组 */
    private void lerpInto(float x1, float y1, float x2, float y2, float t, float[] out) {
        // t = 0 returns (x1, y1) and t = 1 returns (x2, y2); values outside 0..1 extrapolate along
        // the line.
        float invT = 1.0f - t;
        out[0] = x1 * invT + x2 * t;
        out[1] = y1 * invT + y2 * t;
    }

    /** 旋转点（使用提供的rotation角度）。 */
    private float[] rotatePoint(float[] point) {
        // This is the standard 2D rotation of the offset from the centre, into a new array. With y
        // pointing down, a positive angle turns clockwise on screen: π/2 moves (centerX + 10,
        // centerY) to (centerX, centerY + 10).
        float dx = point[0] - centerX;
        float dy = point[1] - centerY;
        double cos = Math.cos(rotation);
        double sin = Math.sin(rotation);
        double rx = dx * cos - dy * sin;
        double ry = dx * sin + dy * cos;
        return new float[] { (float) (rx + centerX), (float) (ry + centerY) };
    }

    /**
     * 根据时相（phase，范围[0,1]）计算位置。
     * 根据方向决定遍历顺序
     *
     * @param phase 时相（范围[0,1]）
     * @return 计算后的点坐标
     */
    public float[] positionAt(float phase) {
        float adjustedPhase = phase + phaseShift;
        // The sum is wrapped into [0,1), so phase 0.9 with a shift of 0.25 becomes 0.15.
        adjustedPhase = adjustedPhase - (float)Math.floor(adjustedPhase);
        // 根据方向决定遍历顺序
        double accumulatedLength = 0;
        int segmentIndex;
        double localDistance;
        // Only exactly 1.0f selects the forward walk; every other value walks the segments in
        // reverse.
        if (direction == 1.0f) { // 顺时针
            // 从头开始遍历
            for (int segmentIdx = 0; segmentIdx < segmentLengths.length; segmentIdx++) {
                accumulatedLength += segmentLengths[segmentIdx];
                // The first segment whose cumulative length reaches the phase's share of
                // totalLength holds the point; the distance left to that segment's end becomes
                // localDistance.
                if (accumulatedLength / totalLength >= adjustedPhase) {
                    segmentIndex = segmentIdx;
                    localDistance = (accumulatedLength - adjustedPhase * totalLength);
                    float[] point = pointOnSegment(segmentIndex, localDistance);
                    return rotatePoint(point);
                }
            }
        } else { // 逆时针
            // 从尾部开始遍历
            for (int segmentIdx = segmentLengths.length - 1; segmentIdx >= 0; segmentIdx--) {
                // At phase 0 both walks start at the same point, the left end of the top-left arc
                // before rotation.
                accumulatedLength += segmentLengths[segmentIdx];
                if (accumulatedLength / totalLength >= adjustedPhase) {
                    segmentIndex = segmentIdx;
                    localDistance = (accumulatedLength - adjustedPhase * totalLength);
                    float[] point = pointOnSegment(segmentIndex, localDistance);
                    return rotatePoint(point);
                }
            }
        }
        // 兜底（不应该到达这里）
        return rotatePoint(pointOnSegment(0, 0));
    }

}
