/*
 * Detects shaking from the accelerometer and reports its start and end to an OnShakeListener.
 * start() gets the sensor, derives a move threshold and a static threshold from the sensor's
 * maximum range, and registers itself; onSensorChanged samples at most every 100 ms, calls onShake
 * when an axis crosses the move threshold while not shaking, and calls onStop when the summed
 * per-axis change falls below the static threshold while shaking. stop() unregisters and, when
 * OUT_DEBUGLOG is set, appends the collected log text to a file. Events are ignored until
 * setOnShakeListener has been called.
 */
package com.quadetec.frimlibs.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;

import com.rennofen.android.constants.Constant;
import com.rennofen.android.utils.MyLogUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ShakeListener implements SensorEventListener {
    // 加速度变换率间隔时间
    private static final int UPTATE_INTERVAL_TIME = 100;
    // 开始移动阈值
    private static final int SPEED_START_SHRESHOLD = 3000;
    // 停止移动阈值
    private static final int SPEED_STOP_SHRESHOLD = 100;
    // 移动阈值
    private float mMoveThresold;
    // 保持低速度(静止)的阈值
    private float mStaticThresold;
    private static boolean OUT_DEBUGLOG = false;
    
    /**
     * Collects debug text between start and stop; used only when OUT_DEBUGLOG is true.
     */
    private StringBuffer mLogBuf;
    
    // 实现摇一摇接口
    private OnShakeListener onShakeListener;
    // 上下文
    private Context context;
    // 传感器管理器
    private SensorManager sensorManager;
    // 传感器
    private Sensor sensor;
    // 重力感应器感应获得变化数据
    private long lastUpdateTime;
    private double lastAcc = 9.8;
    private float mSpeed = 0;
    /**
     * A value of 0 means no previous sample on that axis; start resets all three.
     */
    private float lastX, lastY, lastZ;
    /**
     * Ensures onShake and onStop each fire once per transition instead of on every sample.
     */
    private boolean bShaking;
    // 摇一摇接口
    public interface OnShakeListener {
        public void onShake();
        public void onStop();
    }
    // 构造器
    public ShakeListener(Context c) {
        // 第一步：初始化
        context = c;
        mLogBuf = new StringBuffer();
    }
    // 开始
    public void start() {
        // 第二步：获得传感器管理器
        if (sensorManager == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            // 第三步：获得传感器
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor != null) {
            // 手机最大加速度范围
        	float maxReange = sensor.getMaximumRange();
        	
        	MyLogUtils.e("___摇一摇最大加速度范围： "+maxReange);
        	MyLogUtils.e("手机型号： "+Build.MODEL);
            
            // 手机最大加速度范围 < 15，采用最大范围的百分比 
            if( maxReange < 15.0 ) {
                // For a maximum range of 10 this gives a move threshold of 9.5 and a static
                // threshold of 1.25.
                mMoveThresold = (float) (maxReange * 0.95);
                mStaticThresold = (float) (maxReange / 8.0);
            } else {
            	// These equal 15 × 0.95 and 15 / 8, the same formulas applied at a range of 15.
            	mMoveThresold = 14.25f;
            	mStaticThresold = 1.875f;

            	// A model whose name matches Build.MODEL gets a lower move threshold of 9.5, so it
            	// triggers more easily; the static threshold stays 1.875.
            	for( int i=0; i<Constant.phone_mode.length; i++ ) {
            		if( Constant.phone_mode[i].equals(Build.MODEL) ) {
            			// 该机型已调通的灵敏度值
            			mMoveThresold = 9.5f;
            		}
            	}
            }
        	
            // 第四步：注册传感器监听器
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        
        if( OUT_DEBUGLOG ) {
        	mLogBuf.delete(0, mLogBuf.length());
        	mLogBuf.append( String.format(Locale.getDefault(), "sensor max range: %.2f.\n", sensor.getMaximumRange()) );
        	mLogBuf.append( String.format(Locale.getDefault(), "move thresold: %.2f. static thresold: %.2f\n", mMoveThresold, mStaticThresold) );
        }
        
        // Clearing the last values makes the first sample after start produce zero differences.
        mSpeed = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }
    
    // 停止
    public void stop() {
        if (sensorManager != null) {
            // 第四步：注销传感器监听器
            sensorManager.unregisterListener(this);
        }
        
        // Appends a header with the app version name and time, then the buffered log, to
        // shake_log.txt under external storage.
        if( OUT_DEBUGLOG ) {
	        String logRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	        String logPath = logRootPath + "/rennofen/shake_log.txt";
	        
	        String verName = null;
	        try {
				verName = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	        
	        try {
				FileOutputStream fs = new FileOutputStream(logPath, true);
				PrintStream ps = new PrintStream(fs);
				Calendar c = Calendar.getInstance();
				SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 hh:mm:ss", Locale.getDefault());
				String dateString = format.format(c.getTime());
				String title = String.format("Math_android ver: %s. %s\n", verName, dateString);
				ps.append(title);
				ps.append( mLogBuf.toString() );
				ps.flush();
				ps.close();
				fs.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    
    // 设置摇一摇接口
    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    // 传感器数值变化
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 第五步：逻辑代码：摇一摇获得数据后要做什么
        // 现在检测时间
        // 传感器信息改变时执行该方法
        if( null == onShakeListener ) return;
        
        // lastUpdateTime starts at 0, so the first event always passes; events within 100 ms of
        // the last accepted one are dropped.
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME) return;
        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;
        // 获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        
        if( OUT_DEBUGLOG ) {
			String accInfo = String.format(Locale.getDefault(), "TYPE_ACCELEROMETER: x:%.2f, y:%.2f, z:%.2f\n", event.values[0], event.values[1], event.values[2]);
			System.out.print(accInfo);
            mLogBuf.append(accInfo);
        }
        
        /******************************
		 * 综合x,y,z三轴加速度之和的判断，可避免x方向下超过阈值但实际未摇晃的情况
		 *****************************/
		float diffX = 0;
		float diffY = 0;
		float diffZ = 0;
		// A zero previous value leaves the difference at 0, so right after start accDiff is 0; an
		// exact 0 reading also counts as no previous value on the next sample.
		if (lastX != 0) {	// last[x,y.z]为0表示新一次摇晃检测周期开始
			diffX = x - lastX;
		}
		if (lastY != 0) {
			diffY = y - lastY;
		}
		if (lastZ != 0) {
			diffZ = z - lastZ;
		}
		lastX = x;
		lastY = y;
		lastZ = z;

		/******************************
		 * 如果修改保持静止的阈值，请注意重力加速度与静止速度
		 *****************************/
		// 计算重力感应时加速度
		double currAcc = Math.abs(Math.abs(x) + Math.abs(y) + Math.abs(z) - 9.8);
		// 计算加速度变化快慢，在静止状态下会不停地小范围变化，在摇晃情况下会突然变大
		double accDiff = Math.abs(diffX) + Math.abs(diffY) + Math.abs(diffZ);
		
		
		// Uses a fixed 7.0 and only logs; it does not change any state.
		if(Math.abs(Math.abs(x)) > 7.0f || Math.abs(Math.abs(y)) > 7.0f || Math.abs(Math.abs(z))-9.8 > 7.0){    // 摇晃第二步
			MyLogUtils.e("___摇一摇加速度：x  "+Math.abs(Math.abs(x))+"__y  "+Math.abs(Math.abs(y)) + "  z  " +(Math.abs(Math.abs(z))-9.8));
			MyLogUtils.e("___摇一摇是否震动： bShaking: "+bShaking+"   mMoveThresold:  "+mMoveThresold);
		}
		
		if( OUT_DEBUGLOG ) {
			String debugs = String.format(Locale.getDefault(), "curr acc: %.2f, acc dif: %.2f\n", currAcc, accDiff);
	        mLogBuf.append(debugs);
			System.out.print(debugs);
		}
		
		// z must exceed the threshold plus 9.8, so with a move threshold of 14.25, an x of 15
		// triggers but z needs more than 24.05.
		if( !bShaking && (Math.abs(Math.abs(x)) > mMoveThresold || Math.abs(Math.abs(y)) > mMoveThresold || Math.abs(Math.abs(z))-9.8 > mMoveThresold )) {  // 摇晃第三步
			
			// 同时向一个方向扭摇时，只离开阈值一边，另一边将无变化，此时已经进入了摇晃状态，故置bShaking为true
			bShaking = true;
			onShakeListener.onShake();

		} else if( accDiff < mStaticThresold && bShaking ) { // 保持摇晃时的最低速度   // 摇晃第四步
			// 最后异步速度小于静止阈值，进入静止状态，回调onStop
			
			bShaking = false;
			// Reached only while shaking; with a static threshold of 1.875, an accDiff of 1.2 ends
			// the shake.
			onShakeListener.onStop();
		}
		lastAcc = currAcc;
    }
    
}
