package com.SyteNor.cocmodbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MyZip {
	public void unzip(final File zipfile, final File folder)
			  throws FileNotFoundException, IOException {
			final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
			  new FileInputStream(zipfile.getCanonicalFile())));
			try {
			  ZipEntry entry;
			  while ((entry = zis.getNextEntry()) != null) {
			    final File f = new File(folder.getCanonicalPath(), entry.getName());
			    if (!f.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
			      throw new IOException("Zip entry outside the target folder : " + entry.getName());
			     
			    if (entry.isDirectory()) {
			      f.mkdirs();
			    } else {
			      boolean success = false;
			      f.getParentFile().mkdirs();
			      OutputStream fos = new BufferedOutputStream(new FileOutputStream(f));
			      try {
			        try {
			          final byte[] buf = new byte[8192];
			          int bytesRead;
			          while (-1 != (bytesRead = zis.read(buf)))
			            fos.write(buf, 0, bytesRead);
			        } finally {
			          fos.close();
			        }
			        success = true;
			      } finally {
			        // remove a partially written file
			        if (!success) f.delete();
			      }
			    }
			  }
			} finally {
			  zis.close();
			}
		}
}
