package darkshadow44.WeatherScopes;

import java.util.Random;

public class Storm
{
	// Position & Speed
	public double X, Z, vX, vZ;
	// duration & age
	public int duration, age;
	public int size;
	// the type (0: normal)
	public int style;
	// if storm is recreated on end
	public int recreate;
	// lightning strikes per minute
	public int intensity;
	/**
	 * Fractional lightning strikes accumulated between ticks. A strike fires at 1.0.
	 */
	public double intensityCount; 
	
	/*
	 * computes an random Storm from static (configurable) parameters
	 */
	public void Random()
	{
		Random random = new Random();
		// nextInt needs a positive bound, so MaxDuration must exceed MinDuration. With the
		// defaults this gives 60..899.
		duration = random.nextInt(MaxDuration-MinDuration)+MinDuration;
		
		vX = random.nextDouble() * (MaxSpeedX - MinSpeedX) + MinSpeedX;
		vZ = random.nextDouble() * (MaxSpeedZ - MinSpeedZ) + MinSpeedZ;
		
		duration = random.nextInt(MaxDuration-MinDuration)+MinDuration;
		size = random.nextInt(MaxSize - MinSize) + MinSize;
		
		// The storm is rain only (intensity 0) with probability PercentageForOnlyRain; otherwise
		// lightning is possible. MaxIntensity must be above 0.
		if (random.nextDouble() < PercentageForOnlyRain)
			intensity = 0;
		else
			intensity = random.nextInt(MaxIntensity);
		
		// Centred on coordinate 0. The default 8000 gives -8000..7999.
		X = random.nextInt(MaxDistanceFromSpawn*2)-MaxDistanceFromSpawn; 
		Z = random.nextInt(MaxDistanceFromSpawn*2)-MaxDistanceFromSpawn; 
		
		// Marks the storm as random, for delrandom and for replacement on expiry.
		recreate = 1;
	}
	

	// default Constructor
	public Storm ()
	{
		vX = 0;
		age = 0;
		style = 0;
		size = 200;
		// -1 means the storm never ages or expires.
		duration = -1;
		style = 0;
		recreate = 0;
		intensity = 0;
		intensityCount = 0;
	}
	
	// CONFIGURATION VARIABLES // TODO: move into config class
	static double MinSpeedX;
	static double MaxSpeedX;
	static double MinSpeedZ;
	static double MaxSpeedZ;

	static int MinDuration;
	static int MaxDuration;

	static int MaxIntensity;
	static double PercentageForOnlyRain;
	
	static int MinSize;
	static int MaxSize;
	static int MaxDistanceFromSpawn;
}
