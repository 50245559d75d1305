/*
 * Keeps elements in up to two stores at once: a Hashtable keyed by String or boxed long, and a
 * Vector in insertion order, with the storeMap and storeList flags deciding which stores each Add
 * writes to. Key lookups read only the map and index lookups only the list, so a store switched
 * off at Add time simply lacks that element. The optional comparator is used only by Sort, on the
 * list.
 */
package zentario;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MapList<T> {
	private boolean storeMap;
	private boolean storeList;

	private Hashtable map;
	private Vector<T> list;
	
	Comparator c;
	
	public MapList()
	{
		this(true, true);
	}
	
	public MapList(Comparator c)
	{
		this(true, true, c);
	}
	
	public MapList(boolean storeMap, boolean storeList)
	{
		this.storeMap = storeMap;
		this.storeList = storeList;
		
		map = new Hashtable<String,T>();
		list = new Vector<T>();
	}
	
	public MapList(boolean storeMap, boolean storeList, Comparator c)
	{
		this(storeMap, storeList);
		this.c = c;
	}
	
	public MapList(boolean storeMap, boolean storeList, Comparator c, int size)
	{
		this.storeMap = storeMap;
		this.storeList = storeList;
		
		// The size presizes only the map.
		map = new Hashtable<String,T>(size);
		list = new Vector<T>();
		this.c = c;
	}
	
	public void Add(String key, T element)
	{
		// Hashtable rejects null, so a null key or element throws NullPointerException when the
		// map is stored.
		if (storeMap)
			map.put(key, element);
		
		if (storeList)
			list.add(element);
	}
	
	public void Add(long key, T element)
	{
		// The key is boxed to Long and never matches a String key such as "42".
		if (storeMap)
			map.put(key, element);
		
		if (storeList)
			list.add(element);
	}
	
	public T GetUsingKey(String key)
	{	
		if (map.containsKey(key))
		{
			return (T)map.get(key);
		}
		else return null;
	}
	
	public T GetUsingKey(long key)
	{	
		if (map.containsKey(key))
		{
			return (T)map.get(key);
		}
		else return null;
	}
	
	public T GetUsingIndex(int index)
	{
		return list.get(index);
	}
	
	public boolean ContainsKey(String key)
	{
		return map.containsKey(key);
	}
	
	public boolean ContainsKey(long key)
	{
		return map.containsKey(key);
	}
	
	public int GetListSize()
	{
		return list.size();
	}
	
	public int GetMapSize()
	{
		return map.size();
	}
	
	public void Clear()
	{
		map = new Hashtable<String,T>();
		list = new Vector<T>();
		// at this point all the objects in the list are removed;
		// the next gc operation will release them
		System.gc();
		
	}
	
	
	public boolean GetStoreMap()
	{
		return storeMap;
	}
	
	public boolean GetStoreList()
	{
		return storeList;
	}
	
	/**
	 * Flag changes affect only later Adds; elements already stored stay where they are.
	 */
	public void SetStoreMap(boolean saveMap)
	{
		storeMap = saveMap;
	}
	
	public void SetStoreList(boolean saveList)
	{
		storeList = saveList;
	}
	
	public void Sort()
	{
		if (c == null)
		{
			System.out.println("Warning. Unable To Sort - No Comparator Specified");
			return;
		}
		Collections.sort(list,c);
	}
	
	public String GetListText()
	{

		System.out.println("Getting Text");
		
		String text = "";
		
		for(int i = 0; i < list.size(); i++)
		{
			T element = list.get(i);
			text += element.toString() + "\n";
		}
		
		return text;	
	}
	
	public void CopyMapToList()
	{
		storeList = true;
		list.clear();
		
		// List order becomes the Hashtable's enumeration order, not the original insertion order.
		Enumeration enumer = map.elements();
		while (enumer.hasMoreElements())
		{
			T e = (T)enumer.nextElement();
			list.add(e);
		}
	}
	
	public void PrintList()
	{	
		System.out.print(GetListText());
	}
}
