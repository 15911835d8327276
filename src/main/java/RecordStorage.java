/*
 * Keeps one string in record 1 of the "VP" record store and caches it in savedValue. openStore
 * reads that record only on the first load, or adds the default string when the store is empty.
 * getValue and saveValue open and close the store around their work when it is not already open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordStorage
{
	private RecordStorage()
	{
	}

	/**
	 * Sets the cache to the default before writing, so the cache holds the default even if adding
	 * fails. In a new store this first added record gets ID 1, the record that is later read and
	 * overwritten.
	 */
	private static final void writeDefaults()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			byte data[];
			try
			{
				savedValue = "A@0/B*0~C^0(D)0!E#0%F&0";
				dos.writeUTF(savedValue);
				data = baos.toByteArray();
				dos.close();
			}
			catch(IOException e)
			{
				System.out.println(e);
				throw new RecordStoreException();
			}
			recordStore.addRecord(data, 0, data.length);
		}
		catch(RecordStoreException e)
		{
			closeStore();
		}
	}

	static final void openStore()
	{
		try
		{
			recordStore = RecordStore.openRecordStore("VP", true);
			// After the first load the store is still opened and left open, but record 1 is not
			// read again.
			if(loaded)
			{
				return;
			}
			if(recordStore.getNumRecords() == 0)
			{
				writeDefaults();
			} else
			{
				byte data[];
				if((data = recordStore.getRecord(1)) != null)
				{
					try
					{
						ByteArrayInputStream bais = new ByteArrayInputStream(data);
						DataInputStream dis = new DataInputStream(bais);
						savedValue = dis.readUTF();
						dis.close();
						// An empty stored string is replaced by the default and written back
						// through the store, which is still open.
						if(savedValue.equals(""))
						{
							savedValue = "A@0/B*0~C^0(D)0!E#0%F&0";
							saveValue(savedValue);
						}
					}
					catch(IOException e) { }
				}
			}
			loaded = true;
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
		}
	}

	static final void closeStore()
	{
		if(recordStore != null)
		{
			try
			{
				recordStore.closeRecordStore();
			}
			catch(RecordStoreException e) { }
			// Cleared even when closing fails, so saveValue reopens the store instead of using the
			// old handle.
			recordStore = null;
		}
	}

	static final void saveValue(String s)
	{
		try
		{
			byte data[];
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(s);
				data = baos.toByteArray();
				dos.close();
			}
			catch(IOException e)
			{
				throw new RecordStoreException();
			}
			if(recordStore == null)
			{
				openStore();
				// openStore swallows its errors and can leave the store null.
				if(recordStore != null)
				{
					recordStore.setRecord(1, data, 0, data.length);
				}
				closeStore();
			} else
			{
				recordStore.setRecord(1, data, 0, data.length);
			}
		}
		catch(RecordStoreException e)
		{
			closeStore();
		}
		// The cache takes the new value even when the write failed.
		savedValue = s;
	}

	static final String getValue()
	{
		if(!loaded)
		{
			openStore();
			closeStore();
		}
		return savedValue;
	}

	static RecordStore recordStore;
	static boolean loaded = false;
	static String savedValue;

}
