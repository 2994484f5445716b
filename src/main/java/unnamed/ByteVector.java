/*
 * Growable array of bytes. add appends and grows the backing array through ensureCapacity, remove
 * shifts later bytes left, and removeAllElements only resets the count. elementCount marks how
 * many leading bytes of data are in use, and equals and toString read only that prefix.
 */
package unnamed;

public class ByteVector
{	
	public byte[] data;
	/**
	 * Count of leading bytes in data that are in use; bytes past it are leftovers that later adds
	 * overwrite.
	 */
	public int elementCount; 
	/**
	 * When positive, each growth adds this many slots; zero or negative doubles the array instead.
	 */
	public int capacityIncrement;	

	public ByteVector()
	{
		this(16);
	}

	public ByteVector(int initialCapacity)
	{
		this(Math.max(1, initialCapacity), 0);
	}

	public ByteVector(int initialCapacity, int capacityIncrement)
	{
		if (initialCapacity < 0)
		{
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}

		data = new byte[initialCapacity];		
		elementCount = 0;
		this.capacityIncrement = capacityIncrement;
	}

	public void ensureCapacity(int minCapacity)
	{
		int oldCapacity = data.length;
		if (minCapacity <= oldCapacity) 
		{
			return;
		}

		byte[] oldData = data;
		// Example: capacity 16 with increment 0 grows to 32, and with increment 5 to 21; if that
		// still falls short of minCapacity, minCapacity is used.
		int newCapacity = (capacityIncrement > 0) ? (oldCapacity + capacityIncrement) : (oldCapacity << 1);
		if (newCapacity < minCapacity)
		{
			newCapacity = minCapacity;
		}

		data = new byte[newCapacity];
		System.arraycopy(
			oldData, 
			0, 
			data, 
			0, 
			Math.min(oldData.length, newCapacity));
	}	
	
	public int size()
	{
		return elementCount;
	}

	public boolean isEmpty()
	{
		if (elementCount == 0) 
		{
		    return true;
		}
		else 
		{
		    return false;
		}
	}	

	public byte get(int index)
	{
		return data[index];
	}	

	public void add(byte obj)
	{
		if (elementCount >= data.length)
		{
			ensureCapacity(elementCount + 1);
			// The recursive call takes the else branch, since capacity now exceeds elementCount.
			add(obj);
		}
		else
		{
			data[elementCount++] = obj;
		}
	}	

	public byte remove(int index)
	{
		byte oldValue = data[index];

		elementCount--;
		// The count drops first, so this copies only the bytes after index: with five bytes,
		// removing index 1 leaves count 4 and moves three bytes from 2..4 to 1..3.
		System.arraycopy(data, index + 1, data, index, elementCount - index);

		return oldValue;
	}

	public void removeAllElements()
	{
		elementCount = 0;
	}

	public boolean equals(Object o)
	{		
		if (o instanceof ByteVector) 
		{
			ByteVector a = (ByteVector) o;
			// Only the used prefixes are compared, so capacity and leftover bytes do not affect
			// equality.
			if (compareBytes(data, elementCount, a.data, a.elementCount) != 0) 
			{
				return false;
			}
		} 
		else 
		{
			return false;
		}

		return true;
	}
	
	private static int compareBytes(byte[] a, int count, byte[] a2, int count2) 
	{    	
		if (a == a2)
		{
			return 0;
		}
		
		if (a == null) 
		{
			return -1;
		}
		
		if (a2 == null)
		{
			return 1;
		}

		int length = count - count2;
       	if (length != 0) 
       	{
       		return length;
       	}

		for (int i = 0; i < count; i++) 
		{
			int result = a[i] - a2[i];			
			if (result != 0) 
			{
				return result < 0 ? -1 : 1;
			}
		}
		
		return 0;	
	}

	/**
	* @return a string listing the elements of this vector
	*/	
	public String toString() 
	{
		if (elementCount == 0) 
		{
		    return "[]";
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append('[');

		for (int i = 0; i < elementCount; i++) 
		{
		    if (i != 0) 
		    {
				buf.append(", ");
		    }

		    byte value = data[i];
		    buf.append(value);
		}
		
		buf.append(']');
		
		return buf.toString();
    }
}
