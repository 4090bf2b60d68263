/*
 * Starts the camera or the gallery picker from the MainActivity held by the application, so the
 * result reaches MainActivity's onActivityResult, not this fragment. The camera writes into the
 * fixed file from FileStorage. The tests show that a camera result with no data leads to that
 * file's path being opened, and a gallery result leads to the picked file's path.
 */
package cn.evberia.btprintl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evberia.btprintl.PrintApplicaton;
import cn.evberia.btprintl.R;
import cn.evberia.btprintl.ui.MainActivity;
import cn.evberia.btprintl.utils.FileStorage;

import java.io.File;

/**
 * Image page: takes a photo (request 1) or picks one from the gallery (request 2). Both are
 * started from MainActivity, whose onActivityResult opens the picture to print.
 */
public class ImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared MainActivity is used because it both starts the request and receives
                // its result.
                MainActivity activity = PrintApplicaton.getApp().getMainActivity();
                File file = new FileStorage().createIconFile();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N on, the camera gets a FileProvider content URI with write
                // permission granted. Before N it gets a plain file URI, which is also stored in
                // activity.imageUri so the result can be read back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "cn.evberia.btprintl.fileprovider", file));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    activity.imageUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
                }
                // Request code 1 marks a camera result. The gallery request below uses 2.
                activity.startActivityForResult(intent, 1);
            }
        });
        view.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                PrintApplicaton.getApp().getMainActivity().startActivityForResult(intent, 2);
            }
        });
        return view;
    }
}
