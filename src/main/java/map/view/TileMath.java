/*
 * Converts between latitude/longitude, world pixel coordinates and tile indices in Web Mercator at
 * the current zoom; setZoom recomputes the world size and last tile index that every conversion
 * reads, and a new instance starts at zoom 0 with a single tile.
 */
package map.view;

public class TileMath {
	int tileSize = 256;
	long mapSize = 256;
	long maxTile = 0;
	int zoom = 0;
	
	public TileMath(int tileSize) {
		this.tileSize = tileSize;
		this.zoom = 0;
		
        // World width in pixels, shifted as a long; e.g. 256 << 3 = 2048.
        this.mapSize = (long) tileSize << this.zoom;
        this.maxTile = (1L << this.zoom) - 1;
	}

	public double latToPixelY(double lat) {
		// Degrees to radians, pi/180.
		double sinLat = Math.sin(lat * 0.0174532925199432957692369076848861);
		// At latitude 0 sinLat is 0, the log term vanishes and pixelY is half the world height.
		double pixelY = (0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI)) * this.mapSize;
		if (pixelY < 0) pixelY = 0.0;
		if (pixelY > this.mapSize) pixelY = (double)this.mapSize;
		return pixelY;
	}
	
	public long latToTileY(double lat) {
		double pixelY = this.latToPixelY(lat);
		if (pixelY < 0) pixelY = 0.0;
		// Clamping to maxTile keeps the bottom edge in range: at zoom 2, pixelY 1024 / 256 = 4
		// becomes tile 3.
		long tileY = (long)Math.min(pixelY / this.tileSize, this.maxTile);
		return tileY;
	}
	
	public double lonToPixelX(double lon) {
        return (lon + 180.0) / 360.0 * this.mapSize;
	}
	
	public long lonToTileX(double lon) {
		double pixelX = this.lonToPixelX(lon);
		if (pixelX < 0) pixelX = 0.0;
		long tileX = (long)Math.min(pixelX / this.tileSize, this.maxTile);
		return tileX;
	}
	
	public double pixelXToLon(double pixelX) {
		if (pixelX < 0) pixelX = 0.0;
		if (pixelX > this.mapSize) pixelX = this.mapSize;
		double lon = (pixelX / this.mapSize - 0.5) * 360.0;
		return lon;
	}

	public double pixelYToLat(double pixelY) {
		if (pixelY < 0)
			pixelY = 0.0;
		if (pixelY > this.mapSize)
			pixelY = this.mapSize;
		double mapY = 0.5 - (pixelY / this.mapSize);
		double lat = 90.0 - (360.0 * Math.atan(Math.exp(-mapY * (2 * Math.PI))) / Math.PI);
		return lat;
	}
	
	public void setZoom( int zoom )
	{
		this.zoom = zoom;
        this.mapSize = (long) this.tileSize << this.zoom;
        this.maxTile = (1L << this.zoom) - 1;
	    
	}
	
	public long getTileCount() {
		return 1L << this.zoom;
	}
}
