package cn.bd.aide.Starvepeb.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// 该动画使目标 view 绕其中心点沿 Y 轴做 3D 旋转(可通过 depth 参数同时沿 Z 轴平移).
public final class Rotate3dAnimation extends Animation {
    /**
     * Created in initialize, so applyTransformation must not run before the animation is
     * initialized.
     */
    private Camera camera;

    private final float fromDegrees = 0.0f;		// 起始旋转的角度
    private final float toDegrees = 180.0f;		// 结束旋转的角度
    private final float pivotX;	// 旋转轴点中心 X 坐标
    
    private final float pivotY; 	// 旋转轴点中心 Y 坐标
    private final float depth = 0.0f; // 沿 Z 轴平移的总长度
    private final boolean reverse = true; // 沿 Z 轴平移的方向, 向内还是是向外

    public Rotate3dAnimation(float centerX, float centerY) {
        pivotX = centerX;
        pivotY = centerY;
    }
    
	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// Linear from 0 to 180 degrees over interpolated time; at 0.5 the view is edge-on at 90
		// degrees.
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		final float centerX = pivotX;
		final float centerY = pivotY;
		final Camera camera = this.camera;
		
		// matrix 为待设置的矩阵
		final Matrix matrix = t.getMatrix();
		// 保存 camera 的状态
		camera.save();
		// reverse 为 true 时随时间逐渐沿 Z 轴平移, 否则从 depth 处逐渐平移回来
		if (reverse) {
			// With depth fixed at 0 both branches translate by zero, so only the rotation has an
			// effect.
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		}
		// Rotation is applied after the translation, and both sit between save and restore so the
		// camera state does not build up across frames.
		camera.rotateY(degrees);
		// 将 camera 当前的变换写入 matrix
		camera.getMatrix(matrix);
		// 将 camera 重置为上一次保存的状态
		camera.restore();
        // 以中心点为轴进行变换, 从视觉上实现绕旋转轴旋转的效果
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
	}
}
