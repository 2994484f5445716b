package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class SpriteLoader 
{
	private static final SpriteCache cache = new SpriteCache();
	
	public static boolean[] flags;
	public static byte[] types;
	public static short[] values;
	
	private static char tag;

	private static int chunkOffset;
	
	private SpriteLoader() 
	{
	}
	
	/**
	* @param id The resource id.
	* @return An array of sprites.
	*/
	public static Sprite[] loadSprites(int id) 
	{
		return loadFramesWithData(id, null);
	}
	
	/**
	* @param id The resource id.
	* @param data Optional palette data, or null.
	* @return An array of sprites.
	*/
	public static Sprite[] loadFramesWithData(int id, byte[] data) 
	{
		return parseFrames(id, data, getStream(id), null);
	}
	
	/**
	* @param id The resource id.
	* @param data Optional palette data, or null.
	* @return An array of sprites, or null on error.
	*/
	private static Sprite[] parseFrames(
		int id, 
		byte[] data, 		
		DataInputStream stream, 
		DataInputStream mask) 
	{	
		Sprite[] frames = null;

		try 
		{			
			//
			// Create prefix
			short prefix = stream.readShort(); 		
    		tag = (char) (prefix | (id & 0xfc00));

    		//
			// Skip a byte
			stream.readByte();
			
			byte[] headerData = new byte[stream.readShort() - 4];
			
			int mask1 = stream.readShort() & 0xFFFF;
			int mask2 = stream.readShort() & 0xFFFF;
			
			// Read the substream
			stream.readFully(headerData);			
			
			// Load flags, types, values		
			if (flags == null) 
			{
				touch();
				flags = new boolean[20];
				types = new byte[10];		
				values = new short[10];
			}
			
			int current = 0x01 << 15;
			for (int i = 0; i < 4; i++) 
			{
				flags[16 + i] = (mask2 & current) != 0;
				current = current >> 1;
			}
			
			int index;			
			int count = mask2 & 0xFFF;

			for (int i = 0; i < 16; i++) 
			{
				flags[i] = ((mask1 >> i) & 0x01) == 0;
			}

			//
			// Type mask for header	
			index = 5;			
			int typeIndex = 0;
			for (int i = 0; i < 3; i++) 
			{
				for (int j = 0, size = (i == 0) ? 2 : 4; j < size; j++) 
				{
					types[typeIndex++] = flags[i] ? ((flags[index++]) ? (byte) 2 : 1) : 0;	
				}
			}
			
			int start = 0;

			touch();

	        //
	        // Load frames
			frames = new Sprite[count];        
			for (int i = 0; i < frames.length; i++) 
			{
				frames[i] = new Sprite();
			}
			
			// Load images
			Sprite.loadImages(frames, tag, data, mask);

	        //
			// Create header
			for (int i = 0; i < count; i++) 
			{
				int base = start;
				for (int j = 0; j < values.length; j++) 
				{
					int temp = 0;
					int lengthLog2 = types[j] - 1;
					
					if (lengthLog2 >= 0) 
					{
						final int offset = base + (i << lengthLog2);
						
						if (lengthLog2 == 0) 
						{
							temp = headerData[offset];
							
							if (j > 1 && j != 6 && j != 7) 
							{
								temp &= 0xFF;
							}
						} 
						else 
						{
                        	temp = ((headerData[offset] & 0xFF) << 8) | (headerData[offset + 1] & 0xFF);
						}
						
						// Move to the start of the next field's column
						base = offset + ((count - i) << lengthLog2);
					}
					
					values[j] = (short) temp;
				}
				frames[i].setData(values);
			}
		} 
		catch (Exception e) 
		{
			frames = null;
		}

		return frames;
	}
	
	/**
	* @param data The data array.
	* @param offset The offset.
	* @param length The length.
	* @return The new image.
	*/
    public static Image createImage(byte[] data, int offset, int length) 
    {
    	touch();
    	
    	Image image = Image.createImage(data, offset, length);
    	
    	touch();
    	
    	return image;
    }
	
	/**
	* @param id The resource id.
	* @return An image.
	*/
	public static Image getImage(int id) 
	{
		return loadImageWithData(id, null);
	}	
	
	/**
	* @param id The resource id.
	* @param data Optional palette data, or null.
	* @return An image.
	*/
	public static Image loadImageWithData(int id, byte[] data) 
	{
		Image image = null;
		image = cache.loadImageWithData(id, data);
		
		return image;
	}


	/**
	 * Changes palette colors
	 */
	public static void patchBytes(byte[] tmp, int offset, byte[] patch) 
	{
		if (patch != null) 
		{
			int i = 0;
		    int j = 0;

			DataInputStream stream = createStream(tmp, offset, tmp.length - offset);
		    
			try 
			{
			    int transparencyLength = findChunk(stream);
			    if (transparencyLength == -1) 
			    {
			    	return;
			    }

				j = offset + chunkOffset;

			    for (i = 0; i < patch.length; ) 
			    {
		    		byte temp = tmp[j];
		    		tmp[j++] = patch[i];
		        	patch[i++] = temp;
			    }
			} 
			catch (Exception e) 
			{			
			}
		}
    }
    
	private static int findChunk(DataInputStream stream) throws IOException 
	{
    	stream.skipBytes(0x8);
    	chunkOffset = 8;
        
    	int chunkLength = -1;
        while (true) 
        {
        	int dataLength = stream.readInt();
            int chunkCode = stream.readInt();
            chunkOffset += 8;          
            // "IEND" chunk
            if (1229278788 == chunkCode) 
            {
            	break;
            }
            
            // "PLTE" chunk
            if (1347179589 == chunkCode) 
            {
            	chunkLength = dataLength;
            	break;
            }
            stream.skipBytes(dataLength + 4);
            chunkOffset += (dataLength + 4);
        }
    	
    	return chunkLength;
    }
	
	/**
	* @param id The resource id.
	* @return A byte array.
	*/
	public static byte[] getBytes(int id) 
	{
		return cache.getBytes(id);
	}
	
	/**
	* @param id The resource id.
	* @return A data stream.
	*/
	public static DataInputStream getStream(int id) 
	{
		DataInputStream stream = cache.getStream(id);

		if (stream.markSupported()) 
		{
			stream.mark(0);
		}
		
		return stream;
	}
	
	/**
	* @param id The resource id.
	* @return A byte.
	*/
	public static byte getByte(int id) 
	{
		return cache.getByte(id);
	}
	
	/**
	* @param id The resource id.
	* @return The size of the resource data.
	*/
	public static int getSize(int id) 
	{
		return cache.getSize(id);
	}
	
	/**
	* Clears the file cache.
	*/
	public static void clearCache() 
	{
		cache.clearCache();
	}
	
	public static void touch()
	{
    }

    public static TileMap getTable(int id) 
    {
		return TileMap.load(id);
	}
    
    /**
	* @param data The data array.
	* @param offset The offset.
	* @param length The length.
	* @return The stream object.
	*/
	public static DataInputStream createStream(byte[] data, int offset, int length) 
	{
		return new DataInputStream(new ByteArrayInputStream(data, offset, length));
	}
		
	/**
	* @param id The resource id.
	* @return A reader object.
	*/
	public static Reader getReader(int id) 
	{
		DataInputStream stream = SpriteLoader.getStream(id);
		int length = SpriteLoader.getSize(id);	
		return new Reader(stream, length);
	}
}
